/*
 * Shows the user's card once its one-time code is verified. It makes the card manager that
 * OTPVerifyActivity submits the code through, opens that screen, and on RESULT_OK has the manager
 * fill the card views; otherwise it finishes.
 */
package money.spense.library.ppi

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.pinelabs.pineperks.CardManager
import money.spense.library.databinding.ActivityCardDetailsBinding

class CardDetailsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCardDetailsBinding

    private val otpLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                cardManager.showCard(binding.cardNumber, binding.cardExpiry)
                binding.cardDetailsLoadingLayout.visibility = View.GONE
            } else {
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCardDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }

        cardManager = CardManager()
        otpLauncher.launch(Intent(this, OTPVerifyActivity::class.java))
    }

    companion object {
        lateinit var cardManager: CardManager
    }
}
