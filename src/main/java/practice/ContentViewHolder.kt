/*
 * Displays one sentence row of the practice progress list. ContentModel carries a SentenceTrain
 * and a checked flag, and bind copies the sentence content into the TextView and colours it by
 * that flag. The model passes 0 to ListItem, the same number
 * PracticeProgressAdapter.createViewHolder maps to this holder.
 */
package practice

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.arialyy.aria.R
import com.solvilix.speak.common.model.SentenceTrain
import adapter.AdapterEvents
import adapter.DelegateManager
import adapter.ListItem

class ContentViewHolder(itemView: View) : DelegateManager<ContentViewHolder.ContentModel, AdapterEvents.AdapterListener>(itemView){
    private val contentView = itemView.findViewById<TextView>(R.id.content)!!
    override fun bind(item: ContentModel?) {
        val temp = item?.getTrain()
        contentView.text = temp?.content
        // With a null item the text is cleared, but the colour is left as it was.
        if (item != null) {
            contentView.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (item.isChecked()) R.color.color_28bea0 else com.solvilix.speak.R.color.color_808080
                )
            )
        }
    }

    class ContentModel : ListItem(0){
        private var train :SentenceTrain?=null
        private var checked = false

        fun getTrain() :SentenceTrain?{
            return train
        }

        fun isChecked() = checked

        fun setTrain(train: SentenceTrain?){
            this.train = train
        }

        fun setChecked(checked: Boolean) {
            this.checked = checked
        }
    }
}
