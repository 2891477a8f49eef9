/*
 * Shows a list of favorite courses in a RecyclerView, choosing one of two large row layouts for
 * each item. getItemViewType sends courses whose data type is 0 to the playlist row and all others
 * to the journey row. onCreateViewHolder inflates the matching layout into a plain holder, and
 * onBindViewHolder asks for the type again to pick the binder. Both binders fill in the image and
 * the name, and open CourseFragment for that course on tap. The list is public and mutable, so the
 * owning fragment fills it and must notify the adapter itself.
 */
package ly.blissful.bliss.ui.library.favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.common.setCourseImageWithRandomPlaceholder
import ly.blissful.bliss.common.setImageWithRandomPlaceholder
import ly.blissful.bliss.ui.main.home.modules.course.CourseFragment

class  FavoriteCoursesAdapter(
    private  val fragment: FavoriteCoursesFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val JOURNEY_TYPE = 1
    private val PLAYLIST_TYPE = 2

    val coursesList = mutableListOf<Course>()

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val obj = coursesList[position]
        // Only a type of exactly 0L picks the playlist row; any other value, for example 1L, gives
        // the journey row.
        return if(obj is Course && obj.data?.type == 0L) return PLAYLIST_TYPE else JOURNEY_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(when (viewType) {
            JOURNEY_TYPE -> R.layout.row_journey_large
            PLAYLIST_TYPE -> R.layout.row_playlist_large
            else -> R.layout.row_journey_large
        },parent,false)
        // The holder caches no views, so the binders look up child views by id on every bind.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int {
        return coursesList.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is computed again from the current item, so the binder always matches the
        // layout that was inflated for it.
        val viewType = getItemViewType(position)
        when (viewType) {
            JOURNEY_TYPE -> bindJourney(holder, position)
            PLAYLIST_TYPE -> bindPlaylist(holder, position)
            else -> bindJourney(holder, position)
        }
    }

    private fun bindJourney(holder: RecyclerView.ViewHolder, position: Int) {
        val journey = coursesList[position] as? Course ?: return
        // The !! throws if the inflated row lacks ivBackground. Journey rows use the
        // course-specific placeholder helper, while playlist rows use the generic one.
        holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!.setCourseImageWithRandomPlaceholder(journey.data.details.imageLink)
        holder.itemView.findViewById<TextView>(R.id.tvJourneyName)!!.text = journey.data.details.name

        // The listener is replaced on every bind, so a recycled row opens the course it now shows.
        // requireActivity needs the fragment to still be attached when the click happens.
        holder.itemView.setOnClickListener {
            CourseFragment.start(fragment.requireActivity(),journey.courseId)
        }
    }

    private fun bindPlaylist(holder: RecyclerView.ViewHolder, position: Int) {
        val playlist = coursesList[position] as? Course ?: return
        holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!.setImageWithRandomPlaceholder(playlist.data.details.imageLink)
        holder.itemView.findViewById<TextView>(R.id.tvPlaylistName)!!.text = playlist.data.details.name

        holder.itemView.setOnClickListener {
            CourseFragment.start(fragment.requireActivity(),playlist.courseId)
        }
    }
}
