/*
 * Binds one award row of the story course list. StoryCourseListAdapter inflates getLayout for a
 * Data item and calls bind. bind fills the amount and expiry text from Data and routes the claim
 * and terms taps to the shared StoryCourseListListener.
 */
package listitem;

import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.course.story.StoryCourseListAdapter;
import com.solvilix.speak.course.story.StoryCourseListListener;

/**
 * The story purchase award row: the amount and expiry, a claim button while the award waits to be
 * claimed (awardStatus 1; 2 once claimed) and the terms link.
 */
public class AwardItem extends StoryCourseListAdapter.ItemType<AwardItem.Data, StoryCourseListListener> {

    public static class Data implements StoryCourseListAdapter.Item {
        public int awardAmount;
        public int awardStatus;
        public String expireDate;
        public int status;
    }

    @Override
    public int getLayout() {
        return R.layout.sp_item_story_course_award;
    }

    @Override
    public void bind(View view, final Data data, final StoryCourseListListener listener) {
        ((TextView) view.findViewById(R.id.tv_story_award_amount)).setText(
                view.getContext().getString(R.string.sp_story_award_amount, data.awardAmount, data.expireDate));
        TextView claim = view.findViewById(R.id.tv_story_award_claim);
        // Any awardStatus other than 1 or 2 hides the button. Status 2 shows it disabled with the
        // claimed label, and status 1 shows it enabled with the claim label.
        claim.setVisibility(data.awardStatus == 1 || data.awardStatus == 2 ? View.VISIBLE : View.GONE);
        claim.setEnabled(data.awardStatus == 1);
        claim.setText(data.awardStatus == 2 ? R.string.sp_story_award_claimed : R.string.sp_story_award_claim);
        // A disabled view delivers no clicks, so only awardStatus 1 reaches onClaimAward, which
        // receives the whole Data object.
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClaimAward(data);
            }
        });
        view.findViewById(R.id.tv_story_award_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTermsClick();
            }
        });
    }
}
