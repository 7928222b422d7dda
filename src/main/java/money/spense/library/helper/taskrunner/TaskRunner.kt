/*
 * Runs each Task's execute on a shared cached thread pool, then posts its done to the main looper.
 * If execute throws, done is never posted.
 */
package money.spense.library.helper.taskrunner

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

class TaskRunner {
    fun setTask(task: Task) {
        executor.execute {
            task.execute()
            mainHandler.post { task.done() }
        }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
