/*
 * Switches a word's add area between an add button, a stored container, a re-stored container and
 * a forget container. All four are handed to a WsStateController, and bind and showStorageState
 * ask it to show one of them. bind records whether the word already exists, and a later
 * showStorageState uses that flag to pick the re-stored container for an existing word or the
 * stored one for a new word. Clicks on the add button and on the word-book and forget texts all
 * reach onClick. onClick maps the view id to a WordAddListener callback and then reports the click
 * to tracking.
 */
package app.wordpanel;

import android.view.View;
import android.widget.TextView;

import com.arialyy.aria.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.misc.ws.model.VocabWrapper;

import viewstate.WsStateController;

public class WordAddPanel implements View.OnClickListener {

    private final View addButton;
    private final View storageContainer;
    private final TextView wordBookText;
    private final TextView addText;
    private final TextView forgetText;
    private final View forgetContainer;
    private final TextView reWordBookText;
    private final View reStorageContainer;

    /**
     * Set only by bind. Until bind runs it is false, so an earlier showStorageState picks
     * storageContainer.
     */
    private boolean exists;

    private WordAddListener listener;

    private final WsStateController stateManager;

    public WordAddPanel(View root) {
        this.addText = root.findViewById(R.id.id_tv_word_add);
        this.addButton = root.findViewById(com.solvilix.speak.R.id.layout_word_add);
        this.storageContainer = root.findViewById(R.id.id_layout_storage_container);
        this.reStorageContainer = root.findViewById(com.solvilix.speak.R.id.id_layout_re_storage_container);
        this.forgetContainer = root.findViewById(R.id.id_layout_forget_container);
        this.stateManager = new WsStateController(this.addButton, this.storageContainer, this.reStorageContainer,
                this.forgetContainer);
        // The add button is the one container not passed to hideAll here; the other three go
        // through it at construction.
        this.stateManager.hideAll(this.forgetContainer, this.reStorageContainer, this.storageContainer);

        this.wordBookText = root.findViewById(R.id.id_tv_word_book);
        this.reWordBookText = root.findViewById(com.solvilix.speak.R.id.id_tv_re_word_book);
        this.forgetText = root.findViewById(R.id.id_tv_forget);

        this.addButton.setOnClickListener(this);
        this.wordBookText.setOnClickListener(this);
        this.reWordBookText.setOnClickListener(this);
        this.forgetText.setOnClickListener(this);
    }

    public void bind(VocabWrapper current) {
        exists = current.isExist();
        if (exists) {
            stateManager.show(forgetContainer);
        } else {
            stateManager.show(addButton);
        }
    }

    public void showStorageState() {
        if (exists) {
            stateManager.show(reStorageContainer);
        } else {
            stateManager.show(storageContainer);
        }
    }

    public void setListener(WordAddListener listener) {
        this.listener = listener;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // With no listener the click is still tracked, but no callback runs.
        if (null == listener) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.id_tv_forget:
                listener.onForget();
                break;
            // The word-book text in the stored container and the one in the re-stored container
            // lead to the same onWordBook callback.
            case R.id.id_tv_word_book:
            case com.solvilix.speak.R.id.id_tv_re_word_book:
                listener.onWordBook();
                break;
            case com.solvilix.speak.R.id.layout_word_add:
                listener.onAdd();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface WordAddListener {

        void onWordBook();

        void onAdd();

        void onForget();
    }
}
