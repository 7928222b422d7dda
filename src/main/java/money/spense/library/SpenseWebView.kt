/*
 * A WebView that switches an attached SwipeRefreshLayout on and off, so pull-to-refresh can start
 * only when the page is at its top and the finger has moved down far enough. Touch handling
 * disables refresh on touch down and up, and decides during moves. A cancel, which the layout
 * sends when it takes the pull over, leaves refresh as it is. Scroll changes enable
 * it whenever the scroll offset is zero. Whichever of these calls happens last wins. Nothing is
 * toggled until the owner assigns the layout.
 */
package money.spense.library

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SpenseWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {
    /**
     * Set by the owning screen; while null, every safe call in this class does nothing.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * The y position of the latest ACTION_DOWN. Each move is measured from it.
     */
    private var startY = 0f

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                println("1______________________________MotionEvent.ACTION_DOWN")
                this.startY = event.y
                // Refresh starts disabled for each new gesture, so the layout can only take over
                // once a move qualifies.
                swipeRefreshLayout?.setEnabled(false)
            }

            MotionEvent.ACTION_MOVE -> {
                println("2______________________________MotionEvent.ACTION_MOVE")
                // A positive value means the finger moved down. For example, a touch down at 100
                // and a move to 170 gives 70, which is over 50. That enables refresh if
                // canScrollVertically(-1) is false, meaning the page cannot scroll further up.
                val distance = event.y - startY
                println("3______________________________distance: ${distance}")
                println("4______________________________canScrollVertically(-1): ${canScrollVertically(-1)}")
                // Allow pull-to-refresh only for a downward pull while the page is at its top
                if (distance > 50 && !canScrollVertically(-1)) {
                    println("5______________________________MotionEvent.SCROLL_UP")
                    swipeRefreshLayout?.setEnabled(true)
                } else {
                    println("6______________________________MotionEvent.SCROLL_DOWN")
                    swipeRefreshLayout?.setEnabled(false)
                }
            }

            MotionEvent.ACTION_UP -> {
                println("7______________________________event?.action: ${event?.action}")
                swipeRefreshLayout?.setEnabled(false)
            }
        }
        // The event always reaches the WebView, so the page still scrolls and receives taps
        // whatever the refresh state is.
        return super.onTouchEvent(event)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // t is the new vertical scroll offset. Only an offset of 0 leaves refresh enabled.
        swipeRefreshLayout?.setEnabled(t == 0)
    }
}
