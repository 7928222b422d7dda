/*
 * Shows one journey, the web fragment for the "slug" extra, in fragment_to_show. Back goes back in
 * the page while the fragment allows it; otherwise the screen finishes with 307. A result the
 * fragment sets (401 when the session ends) reaches the caller.
 */
package money.spense.library

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import money.spense.library.databinding.ActivitySpenseOpenerBinding
import money.spense.library.fragment.WebViewFragment

class SpenseOpenerActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySpenseOpenerBinding

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_to_show) as WebViewFragment
            if (fragment.onBackPressed()) {
                setResult(307)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpenseOpenerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(onBackPressedCallback)

        if (savedInstanceState == null) {
            val fragment = WebViewFragment()
            fragment.arguments = Bundle().apply { putString("slug", intent.getStringExtra("slug") ?: "") }
            supportFragmentManager.beginTransaction().replace(R.id.fragment_to_show, fragment).commit()
        }
    }
}
