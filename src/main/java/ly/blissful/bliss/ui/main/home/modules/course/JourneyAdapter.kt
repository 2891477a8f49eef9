/*
 * Binds journey items into row_journey_large rows for HomeTopJourneysFragment, which fills
 * goalItems and triggers refreshes. For each Course, a row shows its image, name and completion
 * progress. Tapping the row opens CourseFragment for that course id.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView

import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.common.setCourseImageWithRandomPlaceholder

class JourneyAdapter(val fragment: HomeTopJourneysFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is typed Any. Entries that are not Course are skipped when binding.
     */
    val goalItems: MutableList<Any> = mutableListOf()
    override fun getItemCount(): Int {
        return goalItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = goalItems[position]
        val course = item as? Course
        if (course != null) {
            holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!.setCourseImageWithRandomPlaceholder(
                course.data.details.imageLink
            )
            holder.itemView.findViewById<TextView>(R.id.tvJourneyName)!!.text = course.data.details.name
            // The listener is set again on every bind, so a recycled row opens the course it
            // currently shows.
            holder.itemView.setOnClickListener {
                CourseFragment.start(fragment.requireActivity(), course.courseId)
            }
            // Progress is a whole percent from integer division. For example, 3 completed of 8
            // sessions gives 300 / 8 = 37. A total of zero gives 0 instead of dividing by zero.
            holder.itemView.findViewById<ProgressBar>(R.id.progressBar)!!.progress =
                if (course.data.totalSessions > 0) (course.client.completedSession.size * 100 / course.data.totalSessions).toInt() else 0

        }
    }

    /**
     * The holder is an anonymous ViewHolder with no cached views, so child views are looked up by
     * id on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object :
            RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_journey_large, parent, false)
            ) {

        }
    }
}
