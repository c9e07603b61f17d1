/*
 * Binds one task card from an item that carries the exercise together with objects shared across
 * cards: a view pool for the nested point lists and the screen's single media player. bindItem
 * fills in the texts and the finished or unfinished icon. It shows or hides the divider, the
 * points title and the nested list as one group. It then builds a fresh nested adapter whose point
 * items hand their audio to the shared player when clicked.
 */
package com.talvobex.speaking.biz.selvodex.simulation.task

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res2.ResourceIds
import audio.AudioRequest
import com.solvilix.tools.media.MediaPlayer
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi
import com.talvobex.speaking.databinding.ItemSelvoDexSimulationTaskBinding

/**
 * One task card of SelvoDexSimulationTaskActivity's list: the task's name and finished state, the
 * exercise's text and its knowledge points, whose audio plays on the screen's shared player.
 */
class SimulationTaskRenderer(binding: ItemSelvoDexSimulationTaskBinding) :
    ItemRenderer<ItemSelvoDexSimulationTaskBinding, SimulationTaskRenderer.Task>(binding) {

    /**
     * Carries the context, pool and player alongside the data, so bindItem can build the nested
     * list without reaching outside the card. The annotation links this item type to
     * SimulationTaskRenderer.
     */
    @BindRenderer(SimulationTaskRenderer::class)
    class Task(
        val title: String,
        val context: Context,
        val exercise: SelvoDexApi.Exercise,
        val pool: RecyclerView.RecycledViewPool,
        val player: MediaPlayer
    ) : AdapterItem()

    override fun bindItem(item: Task) {
        val exercise = item.exercise
        binding.taskName.text = item.title
        binding.taskDetail.text = exercise.translation
        binding.taskDetailEn.text = exercise.content
        binding.taskState.setImageResource(
            if (exercise.isFinished) ResourceIds.icon_ai_speak_simulation_task_finished
            else ResourceIds.icon_ai_speak_simulation_task_not_finished
        )
        val points = exercise.knowledgePoints
        /**
         * Using one visibility value for all three views keeps the divider and title from showing
         * above an empty list.
         */
        val pointsVisibility = if (points.isEmpty()) View.GONE else View.VISIBLE
        binding.line.visibility = pointsVisibility
        binding.pointTitle.visibility = pointsVisibility
        binding.rv.visibility = pointsVisibility

        /**
         * A new adapter on every bind means a recycled card drops the previous card's points
         * instead of mixing them with its own.
         */
        val adapter = ItemAdapter(item.context)
        /**
         * Each point's audio request is built from its URL anew on every bind. A click passes that
         * request to the player shared by all cards.
         */
        points.forEach { point ->
            adapter.addItem(
                SimulationTaskPointRenderer.PointItem(
                    point,
                    audio = AudioRequest.AudioRequestBuilder().url(point.audioUrl).build(),
                    onAudioClicked = { pointItem -> item.player.setItem(pointItem.audio) }
                )
            )
        }
        /**
         * The shared pool lets point rows from one card be reused by another. Animations are
         * turned off, so swapping in a new adapter on rebind does not animate the replaced rows.
         */
        binding.rv.setRecycledViewPool(item.pool)
        binding.rv.layoutManager = LinearLayoutManager(item.context)
        binding.rv.itemAnimator = null
        binding.rv.adapter = adapter
    }
}
