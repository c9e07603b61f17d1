/*
 * Shows a vertical list of images whose URLs arrive in the arguments built by newInstance.
 * onCreateView inflates the layout and creates the adapter. onActivityCreated runs after it, reads
 * the URL list and hands it to that adapter.
 */
package grammy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakFragment;

import app.speak.grammy.IntroImageAdapter;

import java.util.ArrayList;

public class GrammyIntroFragment extends SpeakFragment {

    private IntroImageAdapter adapter;

    /**
     * The URL list is stored under the same key that onActivityCreated reads.
     */
    public static GrammyIntroFragment newInstance(ArrayList<String> urls) {
        GrammyIntroFragment fragment = new GrammyIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("extra_img_list", urls);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();

        if (arguments == null) {
            return;
        }

        final ArrayList<String> urls = arguments.getStringArrayList("extra_img_list");
        // With one URL the sublist is empty. With [a, b, c] only b and c are shown.
        if (urls != null && !urls.isEmpty()) {
            // The first image is left out of the list
            adapter.setItems(urls.subList(1, urls.size()));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_grammy_intro_detail, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new IntroImageAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        return view;
    }

}
