/*
 * A builder gathers the activity, the sections and the settings entry. getView inflates the page
 * once, puts each section's view under the sections container, and returns that same view until
 * release clears it. onShown, onTabSelected and onHidden pass refresh and release on to every
 * section.
 */
package mine;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvilix.speak.R;

import cell.CellListener;
import section.MineSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The mine page: a settings entry above its sections, stacked in the order they were added.
 * Sections reload each time the page is shown.
 */
public final class MineContentController {

    /**
     * Zero-based, so 2 is the third page.
     */
    private static final int MINE_PAGE = 2;

    private final Builder builder;
    private View view;

    private MineContentController(Builder builder) {
        this.builder = builder;
    }

    public View getView() {
        if (view == null) {
            // Inflated with no parent, so the layout's root gets no layout params from a
            // container.
            view = LayoutInflater.from(builder.activity).inflate(R.layout.layout_mine_content, null);
            View settings = view.findViewById(R.id.mine_settings);
            // The entry is hidden unless the builder both enabled it and was given a listener;
            // enabled is false by default.
            if (builder.enabled && builder.settingsListener != null) {
                settings.setOnClickListener(v -> builder.settingsListener.onClick());
            } else {
                settings.setVisibility(View.GONE);
            }
            ViewGroup sections = view.findViewById(R.id.mine_sections);
            for (MineSection section : builder.sections) {
                // Each section builds its view against the container, in the order addContent was
                // called.
                sections.addView(section.getView(sections));
            }
        }
        return view;
    }

    public void onShown() {
        for (MineSection section : builder.sections) {
            section.refresh();
        }
    }

    /**
     * Loads still running for a hidden page are dropped; showing it again reloads.
     */
    public void onHidden() {
        for (MineSection section : builder.sections) {
            section.release();
        }
    }

    /**
     * The home screen's pages are home, plan and mine; selecting the mine page reloads its sections.
     */
    public void onTabSelected(int position) {
        if (position == MINE_PAGE) {
            onShown();
        }
    }

    /**
     * Releases the sections and drops the view, so the next getView inflates a new page and asks
     * each section for a new view.
     */
    public void release() {
        onHidden();
        view = null;
    }

    public static class Builder {
        private final Activity activity;
        private final List<MineSection> sections = new ArrayList<>();
        private boolean enabled;
        private CellListener settingsListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setSettingsListener(CellListener listener) {
            this.settingsListener = listener;
            return this;
        }

        public Builder addContent(MineSection section) {
            sections.add(section);
            return this;
        }

        public MineContentController build() {
            return new MineContentController(this);
        }
    }
}
