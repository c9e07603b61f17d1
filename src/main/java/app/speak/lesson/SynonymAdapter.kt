/*
 * Keeps a private list of Item wrappers and binds each Synonym to one ItemReplaceSynonymBinding
 * row: the word, its pos text and its synonyms joined into one line. setDataList replaces
 * everything and redraws every row, with no diffing or item animation.
 */
package app.speak.lesson

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.speak.databinding.ItemReplaceSynonymBinding
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi

/**
 * The rows of the synonym dialog: each high-frequency word with its part of speech and the words
 * that may replace it.
 */
class SynonymAdapter(private val context: Context) : RecyclerView.Adapter<SynonymAdapter.Holder>() {

    class Item(val synonym: CrossLearnApi.Synonym)

    class Holder(val binding: ItemReplaceSynonymBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = mutableListOf<Item>()

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list reach
     * the adapter only through another setDataList call.
     */
    fun setDataList(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemReplaceSynonymBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val synonym = items[position].synonym
        holder.binding.tvWord.text = synonym.word
        holder.binding.tvPos.text = synonym.pos
        // A null synonyms list sets null, which shows an empty view, and an empty list gives an
        // empty string. For example, ["big", "large"] shows as "big, large".
        holder.binding.tvSynonym.text = synonym.synonyms?.joinToString(", ")
    }
}
