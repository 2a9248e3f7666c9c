package com.vk.attachpicker;

import com.vk.navigation.NavigationDelegateActivity;

/**
 * The activity of the attach pickers: their lists run inside it with its own header, so a list
 * hides its app bar and broadcasts its picked count instead of showing its counter.
 */
public class AttachActivity extends NavigationDelegateActivity {
}
