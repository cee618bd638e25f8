/*
 * Builds the dialog from the ad's filter words and optional personalization prompt given at
 * construction. onCreate fills a list view with the word names; a tap calls the DislikeCallback
 * set through setDislikeCallback, if any, then dismisses. The callback is read at tap time, so it
 * may be set any time before the user taps.
 */
package com.teldalin.murphy.ad.loader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.teldalin.murphy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ad's filter words; tapping one reports the dislike and closes the dialog. The
 * personalization prompt, when the ad has one, is shown under the list.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private final List<FilterWord> words;
    private final PersonalizationPrompt prompt;
    /**
     * May stay null; a tap then only closes the dialog.
     */
    private DislikeCallback callback;

    public DislikeDialog(Activity activity, List<FilterWord> words, PersonalizationPrompt prompt) {
        super(activity);
        this.words = words;
        this.prompt = prompt;
    }

    public void setDislikeCallback(DislikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        // The list and prompt views that onCreate looks up must be in this layout.
        return R.layout.murphy_dialog_dislike;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names keep the order of words, so a list position is also the index of its FilterWord.
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView list = findViewById(R.id.murphy_dislike_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The callback gets no argument, so it learns that a word was tapped but not which.
            if (callback != null) {
                callback.onDislike();
            }
            dismiss();
        });
        // Without a prompt the prompt view is left as the layout declares it.
        if (prompt != null) {
            TextView promptView = findViewById(R.id.murphy_dislike_prompt);
            promptView.setText(prompt.getName());
            promptView.setVisibility(View.VISIBLE);
        }
    }

    public interface DislikeCallback {
        void onDislike();
    }
}
