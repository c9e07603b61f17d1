/*
 * Shows a book's introduction text inside a BookDetailActivity, which onAttach requires as host.
 * Once the activity is created, the fragment registers as its book listener, and each change with
 * a non-null book and introduction replaces the text; otherwise the previous text stays.
 */
package talnetix;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.book.activity.BookDetailActivity;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.model.BookDetail;

public class BookDescriptionFragment extends SpeakFragment implements BookDetailActivity.BookDetailListener {

    private BookDetailActivity activity;
    private TextView descriptionView;

    public BookDescriptionFragment() {
        super();
    }

    @Override
    public void onBookChanged(BookDetail book) {
        if (book != null
            && book.introduction != null
            && book != null
            && book.introduction != null) {
            // descriptionView is set only in onCreateView, so book notifications must come after
            // the view exists.
            descriptionView.setText(book.introduction);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            activity.addListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = ((BookDetailActivity) activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_book_description, container, false);
        descriptionView = (TextView) root.findViewById(R.id.book_descp);
        return root;
    }
}
