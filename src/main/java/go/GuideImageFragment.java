/*
 * The picture's resource id travels in the arguments, so a fragment the system recreates still
 * shows the same picture; the view is one ImageView built in code.
 */
package go;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * One page of the guide: a single full-screen picture.
 */
public class GuideImageFragment extends Fragment {

    private static final String ARG_IMAGE = "image_res_id";

    public static GuideImageFragment newInstance(int imageResId) {
        GuideImageFragment fragment = new GuideImageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        // CENTER_CROP fills the page, keeps the aspect ratio and cuts off what overflows.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // requireArguments throws when the fragment was not built through newInstance.
        image.setImageResource(requireArguments().getInt(ARG_IMAGE));
        return image;
    }
}
