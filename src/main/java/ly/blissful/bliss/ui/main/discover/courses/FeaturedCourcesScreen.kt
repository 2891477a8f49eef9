/*
 * Shows a horizontal row of featured courses for a tag. FeaturedCoursesScreen starts loading
 * through FeaturedCoursesViewModel and watches the combined course state. Until that state is a
 * success, it passes three blank Course placeholders instead of real data. FeaturedCoursesScreenUI
 * only draws whatever list it receives and forwards the see-all callback. Both are
 * NavHostController extensions, so the callback can navigate directly.
 */
package ly.blissful.bliss.ui.main.discover.courses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.common.getJourneyOrPlaylist
import ly.blissful.bliss.ui.commons.composables.course.RowCourseHorizontal
import ly.blissful.bliss.ui.navigateToSeeAllFeaturedJourneysScreen

@Composable
fun NavHostController.FeaturedCoursesScreen(courseTag : String){
    val viewModel = viewModel<FeaturedCoursesViewModel>()
    // The constant key runs the fetch once when the screen enters composition, not on
    // recomposition, so a different courseTag does not refetch while the screen stays composed.
    LaunchedEffect(key1 = "FeaturedCoursesScreen"){
        viewModel.getAllJourneys(tagId = courseTag)
    }
    // Keyed on the view model, remember calls combineAllCourses once per view model instead of on
    // every recomposition.
    val data = remember(viewModel) { viewModel.combineAllCourses() }.collectAsState().value
    if(data is FirestoreState.Success) {
        // distinct drops courses that compare equal before the view model reorders started and
        // not-started ones.
        this.FeaturedCoursesScreenUI(list = viewModel.rearrangeStartedAndNotStartedCourse(data.data.distinct()),
            action = object : FeaturedCoursesScreenAction{
                override fun onSeeAllClicked() {
                    navigateToSeeAllFeaturedJourneysScreen(courseTag)
                }
            })
    }else{
        // Placeholder items shown until the courses are loaded
        this.FeaturedCoursesScreenUI(list = listOf(Course(),Course(),Course()),
            action = object : FeaturedCoursesScreenAction{
                override fun onSeeAllClicked() {
                    navigateToSeeAllFeaturedJourneysScreen(courseTag)
                }
            })
    }

}

/**
 * With the defaults, the action does nothing and the row is empty.
 */
@Composable
fun NavHostController.FeaturedCoursesScreenUI(
    action: FeaturedCoursesScreenAction = object : FeaturedCoursesScreenAction{
        override fun onSeeAllClicked() {

        }
    },
    list : List<Course> = listOf()
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ){
            // Each course adds two items, its card and a 10 dp spacer, so three courses give six
            // items, ending with a spacer.
            list.forEach {
                item {
                    this@FeaturedCoursesScreenUI.RowCourseHorizontal(
                        modifier = Modifier,
                        course = it,
                        source = it.getJourneyOrPlaylist()+".discover_tab"
                    )
                }
                item {
                    Spacer(modifier = Modifier.width(10.dp))
                }
            }
        }


    }
}
