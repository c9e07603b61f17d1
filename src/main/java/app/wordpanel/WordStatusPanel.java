/*
 * Switches a word's vocabulary-status area between an add container, a stored container, a forget
 * container and a re-stored container. All four are handed to a WsStateController, which bind asks
 * to show one of them. The choice comes straight from a PageData.VocabularyStatus value, so one
 * bind call sets the final state without any stored flag. Clicks on the add container and on the
 * word-book and forget texts reach onClick. onClick maps the view id to a WordStatusListener
 * callback and then reports the click to tracking.
 */
package app.wordpanel;

import android.view.View;
import android.widget.TextView;

import com.arialyy.aria.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.misc.ws.renderer.PageData;

import viewstate.WsStateController;

public class WordStatusPanel implements View.OnClickListener {

    private final View addContainer;
    private final TextView wordBookText;
    private final TextView statusText;
    private final TextView forgetText;
    private final View forgetContainer;
    private final TextView reWordBookText;
    private final View reStorageContainer;
    private final View storageContainer;

    private WordStatusListener listener;

    private final WsStateController stateManager;

    public WordStatusPanel(View root) {
        this.statusText = root.findViewById(R.id.id_tv_word_add);
        this.addContainer = root.findViewById(com.solvilix.speak.R.id.layout_word_add);
        this.storageContainer = root.findViewById(R.id.id_layout_storage_container);
        this.reStorageContainer = root.findViewById(com.solvilix.speak.R.id.id_layout_re_storage_container);
        this.forgetContainer = root.findViewById(R.id.id_layout_forget_container);
        this.stateManager = new WsStateController(this.addContainer, this.storageContainer, this.reStorageContainer,
                this.forgetContainer);
        // addContainer is the one container not passed to hideAll here; the other three go through
        // it until bind picks one.
        this.stateManager.hideAll(this.forgetContainer, this.reStorageContainer, this.storageContainer);

        this.wordBookText = root.findViewById(R.id.id_tv_word_book);
        this.reWordBookText = root.findViewById(com.solvilix.speak.R.id.id_tv_re_word_book);
        this.forgetText = root.findViewById(R.id.id_tv_forget);

        this.addContainer.setOnClickListener(this);
        this.wordBookText.setOnClickListener(this);
        this.reWordBookText.setOnClickListener(this);
        this.forgetText.setOnClickListener(this);
    }

    public void bind(PageData.VocabularyStatus status) {
        if (status == PageData.VocabularyStatus.ADD_TO_VOCABULARY) { // 添加到生词本
            stateManager.show(addContainer);
        } else if (status == PageData.VocabularyStatus.ALREADY_ADDED) { // 已经添加
            stateManager.show(storageContainer);
        } else if (status == PageData.VocabularyStatus.FORGOTTEN) { // 遗忘
            stateManager.show(forgetContainer);
        } else {
            stateManager.show(reStorageContainer);
        }
    }

    public void setListener(WordStatusListener listener) {
        this.listener = listener;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // With no listener the click is still tracked and then ignored.
        if (null == listener) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.id_tv_forget:
                listener.onForget();
                break;
            // The word-book texts in the stored and re-stored containers share the onWordBook
            // callback; statusText itself gets no click handler.
            case com.solvilix.speak.R.id.id_tv_re_word_book:
            case R.id.id_tv_word_book:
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

    public interface WordStatusListener {

        void onWordBook();

        void onAdd();

        void onForget();
    }
}
