/*
 * Wraps a one-argument function as a LiveData observer that passes each changed value straight to
 * that function.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class AssessmentViewModelObserverAdapter(private val function:
                                         Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters are equal when they wrap the same function, and hashCode follows the same
     * delegate, so equality-based lookups treat any wrappers around one function as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
