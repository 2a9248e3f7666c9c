/*
 * Holds a poll read from an API JSON object through fromJson or from a Serializer stream, and
 * writes it back to a stream in the order the stream constructor reads it. Fields are set only
 * while the poll is built and are read through getters. The options come from the "answers" array,
 * and the author comes from a map of owners the caller passes.
 */
package com.vk.dto.polls;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A poll in a post, story or board topic, with its options and the author when known. Equal by
 * owner and id.
 */
public class Poll extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<Poll> CREATOR = new Serializer.Creator<Poll>()
    {
        @Override
        public Poll createFromSerializer(@NonNull Serializer s)
        {
            return new Poll(s);
        }

        @Override
        public Poll[] newArray(int size)
        {
            return new Poll[size];
        }
    };

    private int id;
    private int ownerId;
    private String question;
    private int votes;
    private boolean multiple;
    private boolean board;
    private int endDate;
    @NonNull
    private List<PollOption> options = new ArrayList<>();
    @Nullable
    private Owner author;

    private Poll()
    {
    }

    private Poll(@NonNull Serializer s)
    {
        id = s.readInt();
        ownerId = s.readInt();
        question = s.readString();
        votes = s.readInt();
        multiple = s.readBoolean();
        board = s.readBoolean();
        endDate = s.readInt();
        // A stream that held no list reads back null; the fallback keeps options non-null for
        // getOptions.
        List<PollOption> read = s.readStreamParcelableList(PollOption.CREATOR);
        options = read != null ? read : new ArrayList<>();
        author = s.readStreamParcelable(Owner.class.getClassLoader());
    }

    @NonNull
    public static Poll parse(@NonNull JSONObject json) throws JSONException
    {
        // Passes no owners, so a poll built this way never has an author.
        return fromJson(json, null);
    }

    /**
     * The author is looked up by "author_id" among the owners; a poll without "id" throws.
     */
    @NonNull
    public static Poll fromJson(@NonNull JSONObject json, @Nullable SparseArray<Owner> owners) throws JSONException
    {
        Poll poll = new Poll();
        poll.id = json.getInt("id");
        poll.ownerId = json.optInt("owner_id");
        poll.question = json.optString("question");
        poll.votes = json.optInt("votes");
        poll.multiple = json.optBoolean("multiple");
        poll.board = json.optBoolean("is_board");
        poll.endDate = json.optInt("end_date");
        JSONArray answers = json.optJSONArray("answers");
        // A missing "answers" array ends the loop at once. An entry that is not an object makes
        // getJSONObject throw, which fails the whole parse.
        for (int i = 0; answers != null && i < answers.length(); i++)
        {
            poll.options.add(PollOption.Companion.fromJson(answers.getJSONObject(i)));
        }
        // Without "author_id" the lookup uses key 0; a key absent from owners gives a null author.
        poll.author = owners != null ? owners.get(json.optInt("author_id")) : null;
        return poll;
    }

    public int getId()
    {
        return id;
    }

    public int getOwnerId()
    {
        return ownerId;
    }

    public String getQuestion()
    {
        return question;
    }

    public int getVotes()
    {
        return votes;
    }

    public boolean isMultiple()
    {
        return multiple;
    }

    public boolean isBoard()
    {
        return board;
    }

    public int getEndDate()
    {
        return endDate;
    }

    @NonNull
    public List<PollOption> getOptions()
    {
        // Returns the list itself, so changes a caller makes show in this poll and in what
        // serializeTo writes.
        return options;
    }

    @Nullable
    public Owner getAuthor()
    {
        return author;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(question);
        s.writeInt(votes);
        s.writeBoolean(multiple);
        s.writeBoolean(board);
        s.writeInt(endDate);
        s.writeStreamParcelableList(options);
        s.writeStreamParcelable(author);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Poll && ((Poll) o).id == id && ((Poll) o).ownerId == ownerId;
    }

    @Override
    public int hashCode()
    {
        // Matches equals on owner and id; owner -1 and id 4 give 31 * -1 + 4 = -27.
        return 31 * ownerId + id;
    }
}
