/*
 * Checks the data-layer readers and writers against a Firestore that AppTestSupport and
 * HomeTestSupport seed under Robolectric. The liked-sessions test collects every FirestoreState
 * from the flow on an IO coroutine into a thread-safe list. It waits on that list with
 * awaitStates, which also runs the main looper so Firestore callbacks fire. Each later
 * setFavSessionState write must add exactly one state. The second test subscribes its Rx readers
 * before their documents exist, so only later writes can reach them. The third calls
 * ArtistByTagFilter directly as a wrapper around a plain collector.
 */
package ly.blissful.bliss.api

import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import java.time.Instant
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.LiveSession
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.SessionLibraryItem
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.api.dataModals.longDescription
import ly.blissful.bliss.api.dataModals.startWrapperTag
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.ui.main.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * A copy-on-write list, because the collector appends from an IO thread while the test thread
     * reads its size and indexes into it.
     */
    private val states = CopyOnWriteArrayList<FirestoreState<List<Session>>>()

    /**
     * Builds one seed entry keyed by a document path under the test user's en_session collection,
     * pasting fields raw between braces. For example, session("s3", "\"order\": \"first\"") yields
     * "user/<UID>/en_session/s3": {"order": "first"}.
     */
    private fun session(id: String, fields: String) = "\"user/${AppTestSupport.UID}/en_session/$id\": {$fields}"

    /**
     * Blocks until at least count states have arrived, and fails after ten seconds with the states
     * seen so far. Each pass drains the main looper so queued snapshot callbacks run, then sleeps
     * 10 ms to let the IO collector append.
     */
    private fun awaitStates(count: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (states.size < count) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for state $count, got $states" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun `the liked sessions flow sends loading, the mapped sessions, again on a later favourite, and failed for one that can't be mapped`() {
        // s1 is already a favourite with a timestamp and full data, s2 is mappable but not a
        // favourite yet, and s3 holds only a string order field, which the test expects to fail
        // mapping once it is favourited.
        HomeTestSupport.start("\"name\": \"Ann\"",
            session("s1", """"client": {"fav": {"__time__": "2024-01-10T10:00:00Z"}}, "data": {"accessLevel": 0,
                "tags": {"Guided": 1}, "details": {"name": "Calm", "description": "<p>Breathe <b>slowly</b></p>"}}"""),
            session("s2", """"data": {"accessLevel": 500, "tags": {"Music": 1}, "details": {"name": "Rain"}}"""),
            session("s3", """"order": "first""""))
        val scope = CoroutineScope(Dispatchers.IO)
        // The flow never completes on its own, so collection runs in its own scope, which is
        // cancelled at the end of the test.
        scope.launch { getLikedSessionsObservable(AppTestSupport.UID, 12).collect { states += it } }
        // Two states: Loading (checked at the end) and then a success holding only s1, since s2
        // and s3 are not favourites yet.
        awaitStates(2)
        val calm = states[1].data!!.single()
        assertEquals("s1", calm.sessionId)
        assertEquals(Date.from(Instant.parse("2024-01-10T10:00:00Z")), calm.client.fav)
        // accessLevel 0 counts as locked here, while s2's 500 does not (checked below). The Guided
        // tag becomes "Coach Guided", and the HTML tags are stripped from the description.
        assertTrue(calm.isLocked)
        assertEquals(listOf("Coach Guided", "Breathe slowly"), listOf(calm.startWrapperTag, calm.longDescription))

        // Favouriting s2 must make the listener emit a third state, with the new favourite listed
        // ahead of s1.
        setFavSessionState(Session("s2"), true, "test")
        awaitStates(3)
        assertEquals(listOf("s2", "s1"), states[2].data!!.map { it.sessionId })
        assertEquals(listOf(false, "Music"), states[2].data!![0].let { listOf(it.isLocked, it.startWrapperTag) })

        // Once s3 is among the favourites, the whole emission is expected to be Failed, not a list
        // that leaves s3 out.
        setFavSessionState(Session("s3"), true, "test")
        awaitStates(4)
        assertTrue(states[0] is FirestoreState.Loading && states[3] is FirestoreState.Failed)
        scope.cancel()
    }

    @Test
    fun `a library item and a live session written later reach their readers, and a new picture link lands on the user`() {
        AppTestSupport.start("\"name\": \"Ann\"")
        val items = CopyOnWriteArrayList<SessionLibraryItem>()
        val lives = CopyOnWriteArrayList<List<LiveSession>>()
        val errors = CopyOnWriteArrayList<Throwable>()
        val library = getLibraryItem("l1").subscribe({ items += it }, { errors += it })
        val live = userCurrentLiveSessionSmartObservable(AppTestSupport.UID).subscribe({ lives.add(it) }, { errors += it })
        // Runs the main looper so each reader's first snapshot is delivered before the writes
        // below, making the writes later changes.
        shadowOf(Looper.getMainLooper()).idle()
        FirebaseFirestore.getInstance().document("admin_dashboard_config/library/version_1/l1").set(mapOf("title" to "Favourites"))
        // The joinedUsers map, keyed by the test user's id, is what ties this live session to the
        // user whose readers are listening.
        FirebaseFirestore.getInstance().document("live_sessions/ls1").set(mapOf("id" to "ls1", "joinedUsers" to mapOf(AppTestSupport.UID to Date())))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Throwable>(), errors)
        assertEquals("Favourites", items.single().title)
        // Reads the last emission, since an earlier one from before the write may be empty.
        assertEquals(listOf("ls1"), lives.last().map { it.id })
        library.dispose()
        live.dispose()

        // updateDp is expected to store the link in the signed-in user's document under imageLink.
        updateDp("https://cdn.example/ann.png")
        assertEquals("https://cdn.example/ann.png", AppTestSupport.doc("user/${AppTestSupport.UID}")!!["imageLink"])
    }

    @Test
    fun `the coach filter passes on only the active coaches of a success`() {
        val lists = CopyOnWriteArrayList<List<Coach?>?>()
        runBlocking {
            // Emitting a success of three entries must reach the wrapped collector as a single
            // list with only the active coach; both the inactive coach and the null entry are
            // dropped.
            ArtistByTagFilter(FlowCollector<FirestoreState<List<Coach?>>> { lists.add(it.data) })
                .emit(FirestoreState.success(listOf(Coach(name = "Mira"), Coach(name = "Old", active = false), null)))
        }
        assertEquals(listOf("Mira"), lists.single()!!.map { it!!.name })
    }
}
