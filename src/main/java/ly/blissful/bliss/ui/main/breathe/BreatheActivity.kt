/*
 * Screen for the breathing exercise. start() launches it with a source string as an intent extra,
 * and onCreate inflates the layout, logs the exercise start with that source and lets the back
 * image close the screen.
 */
package ly.blissful.bliss.ui.main.breathe

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBreatheExerciseStarted
import ly.blissful.bliss.ui.commons.BaseActivity
import org.jetbrains.anko.startActivity

class BreatheActivity : BaseActivity() {

    companion object {
        const val SOURCE = "source"
        fun start(context: Context, source: String) {
            context.startActivity<BreatheActivity>(SOURCE to source)
        }
    }

    /**
     * Null when the activity was started without the extra, for example not through start().
     */
    private val source: String? by lazy {
        intent.extras?.getString(SOURCE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_breathe)
        logBreatheExerciseStarted(source)

        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener { finish() }
    }

}
