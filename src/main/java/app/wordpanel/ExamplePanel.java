/*
 * Rebuilds a vertical list of example rows each time showExamples is called. Previous rows and
 * their ExampleItem wrappers are cleared first, then one layout is inflated and bound per
 * sentence, in input order. The whole panel root is hidden when the list is null or empty. The
 * items list holds the wrappers for the rows currently shown.
 */
package app.wordpanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

import app.example.ExampleSentenceWrapper;

public class ExamplePanel {

    private final View root;
    private final LinearLayout exampleContainer;
    private final LayoutInflater inflater;
    private final TextView label;
    private final Context context;
    private List<ExampleItem> items;

    public ExamplePanel(View root) {
        this.root = root;
        this.context = root.getContext();
        this.inflater = LayoutInflater.from(root.getContext());
        this.exampleContainer = root.findViewById(R.id.layout_example_panel);
        this.label = root.findViewById(R.id.label);
        items = new ArrayList<>();
    }

    public void showExamples(List<ExampleSentenceWrapper> examples) {
        items.clear();

        exampleContainer.removeAllViews();
        if (null != examples && !examples.isEmpty()) {
            root.setVisibility(View.VISIBLE);
            for (ExampleSentenceWrapper example : examples) {
                // Inflating with attachToRoot false applies the container's layout params without
                // attaching the view, so the addView below adds each row exactly once.
                View view = inflater.inflate(R.layout.layout_ws_listen_example_view, exampleContainer, false);
                ExampleItem item = new ExampleItem(view);
                item.bindExample(example);
                exampleContainer.addView(view);
                items.add(item);
            }
        } else {
            root.setVisibility(View.GONE);
        }
    }

}
