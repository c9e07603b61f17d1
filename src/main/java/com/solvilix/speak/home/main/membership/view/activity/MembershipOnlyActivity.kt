/*
 * Reads the tabs and the start position from its intent, fills a tab strip with the tab titles and
 * lists courses below the strip. Selecting a tab calls loadCourses with that tab's id. loadCourses
 * clears the list, cancels any earlier request and fetches the album's courses on an IO thread,
 * and the result fills CourseAdapter on the main thread. The activity owns both the tab list and
 * the single live subscription, so only the latest tab's response reaches the list.
 */
package com.solvilix.speak.home.main.membership.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tabs.CategoryTabAdapter
import com.bumptech.glide.Glide
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.MemberAlbum
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.home.main.membership.view.adapter.CategoryTabData
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.ui.cview.tablayout.TabLayout
import com.trello.rxlifecycle.android.ActivityEvent
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The members-only area: every member album is a tab, the selected album's courses are listed
 * below it and a course opens its course page.
 */
class MembershipOnlyActivity : ListenActivity() {

    /**
     * Set once in onCreate from the intent; the tab listener indexes into it by the selected
     * position.
     */
    private var tabs: List<CategoryTabData> = emptyList()
    private val courseAdapter = CourseAdapter()
    /**
     * The request for the tab now shown, kept so that picking the next tab can cancel it.
     */
    private var courseSubscription: Subscription? = null

    companion object {
        private const val EXTRA_POSITION = "extra_position"
        private const val EXTRA_TABS = "extra_tabs"

        /** Opens on the tab at [position]; a position outside the tabs leaves none selected. */
        @JvmStatic
        fun newIntent(context: Context, position: Int, tabs: ArrayList<CategoryTabData>): Intent {
            val intent = Intent(context, MembershipOnlyActivity::class.java)
            intent.putExtra(EXTRA_POSITION, position)
            // tabs travels as a Serializable extra, which is why an ArrayList of the serializable
            // CategoryTabData is asked for.
            intent.putExtra(EXTRA_TABS, tabs)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context, position: Int, tabs: ArrayList<CategoryTabData>): Intent {
            return newIntent(context, position, tabs)
        }
    }

    override fun findToolbarById(): Toolbar {
        // The !! throws if the content view has no toolbar with this ID.
        return findViewById<Toolbar>(R.id.toolbar)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membership_only)
        // The as? cast falls back to an empty list when the extra is absent or is not an
        // ArrayList, so an intent without tabs opens with no tabs instead of crashing.
        @Suppress("UNCHECKED_CAST")
        tabs = intent.getSerializableExtra(EXTRA_TABS) as? ArrayList<CategoryTabData> ?: emptyList()

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = courseAdapter

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)!!
        val tabAdapter = CategoryTabAdapter(this)
        // Only the titles reach the tab strip; the ids stay in tabs and are matched to strip tabs
        // by position.
        tabAdapter.setItems(tabs.map { CategoryTabAdapter.CategoryTab(it.title) })
        tabLayout.setAdapter(tabAdapter)
        // The listener is added before setCurrentItem, so that if selecting the start tab reports
        // a selection, that album's courses load too.
        tabLayout.addOnTabSelectListener { _, position, _ -> loadCourses(tabs[position].id) }
        tabLayout.setCurrentItem(intent.getIntExtra(EXTRA_POSITION, 0))
    }

    private fun loadCourses(albumId: String?) {
        // Clearing first keeps the previous album's courses off the screen while the new ones
        // load.
        courseAdapter.setItems(emptyList())
        // Cancelling the earlier request stops a slow response for an abandoned tab from
        // overwriting the list after a newer tab is picked; e.g. tapping tab 0 and then tab 1
        // quickly leaves only tab 1's request live.
        courseSubscription?.unsubscribe()
        // The request runs on an IO thread and delivers on the main thread, where the adapter may
        // be touched; bindUntilEvent ends it when the activity is destroyed.
        courseSubscription = ListenService.getInstance(this).fetchMemberCourses(albumId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Page<MemberAlbum>>(ActivityEvent.DESTROY))
            .subscribe(SBRespController.create(this, object : SBRespHandler<Page<MemberAlbum>>() {
                override fun onSuccess(data: Page<MemberAlbum>?) {
                    // A null page or null objects shows an empty list.
                    courseAdapter.setItems(data?.objects ?: emptyList())
                }
            }))
    }

    /**
     * Declared inner so that its rows can use the activity's getString.
     */
    private inner class CourseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<MemberAlbum> = emptyList()

        fun setItems(list: List<MemberAlbum>) {
            items = list
            // The whole list is replaced, so every visible row is rebound.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home_membership_intensive_course, parent, false)
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
            // holder; rows look up their views on each bind.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val album = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.title)!!.text = album.courseTitle
            // The string resource formats courseLessonCount into the lesson-count text.
            view.findViewById<TextView>(R.id.count)!!.text =
                getString(R.string.membership_only_lesson_count, album.courseLessonCount)
            // Glide.with(view) ties the load to the row view, and loading into the same ImageView
            // again replaces its earlier request, which matters because rows are recycled.
            Glide.with(view).load(album.courseCover).into(view.findViewById<ImageView>(R.id.cover)!!)
            // The listener is set on every bind, so a recycled row opens the course it now shows.
            view.setOnClickListener { v: View ->
                v.context.startActivity(ExtensiveCourseActivity.createIntent(v.context, album.courseId))
            }
        }
    }
}
