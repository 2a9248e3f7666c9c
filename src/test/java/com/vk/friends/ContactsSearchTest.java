package com.vk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vk.api.account.AccountSearchContacts;
import com.vk.dto.common.Contact;
import com.vk.dto.common.data.VKFromList;
import com.vk.dto.user.UserProfile;
import com.vk.friends.recommendations.Item;
import com.vk.friends.recommendations.SearchResultsMapper;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The search by contacts: friends are left out, contacts without a user come to invite, and the suggestions follow under their title. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSearchTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void foundUsersThenInvitesThenSuggestions() {
        AccountSearchContacts.ContactsProvider provider = new AccountSearchContacts.ContactsProvider() {
            @Override
            public ArrayList<UserProfile> getFriends() {
                // This is the only friend, and a contact belonging to this profile is expected to
                // be left out of the results.
                UserProfile elena = new UserProfile();
                elena.uid = 5;
                return new ArrayList<>(Collections.singletonList(elena));
            }

            @Override
            public String getCommonContactsText(int commonContacts) {
                return commonContacts + " in common";
            }
        };
        // There is one contact per case: an email belonging to the friend, the phone of a user who
        // is not a friend, and a phone with no user.
        AccountSearchContacts.Response response = new AccountSearchContacts(provider, Arrays.asList(
                new Contact("Elena", Collections.singletonList("elena@example.org")),
                new Contact("Boris", Collections.singletonList("+1555 0200")),
                new Contact("Zoe", Collections.singletonList("+100900"))), "address_book", false, "").execute();

        VKFromList<Item> items = SearchResultsMapper.INSTANCE.apply(response);
        assertEquals("Boris Kern", items.get(0).getProfile().fullName);
        // This is the provider's text for a count of 1: the number comes from the server and the
        // words from getCommonContactsText.
        assertEquals("1 in common", items.get(0).getProfile().description);
        assertEquals("Zoe", items.get(1).getProfile().fullName);
        assertTrue(items.get(1).getProfile().isInvite);
        assertEquals("+100900", items.get(1).getProfile().phone);
        // After the found user and the invite come the suggestions' title and then one suggested
        // request.
        assertEquals(Item.Type.TITLE, items.get(2).getType());
        assertEquals(Item.Type.REQUEST, items.get(3).getType());
    }
}
