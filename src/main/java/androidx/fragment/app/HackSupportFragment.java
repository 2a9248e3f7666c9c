package androidx.fragment.app;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * The app's base of support fragments, kept in the fragment library's package so that its
 * subclasses can reach the library's package-level members.
 */
public class HackSupportFragment extends AppCompatDialogFragment {
}
