/*
 * Hosts OffersFragment in a bare FragmentActivity and checks that a like count written to
 * Firestore appears in the offer list. The test writes the document first and then attaches the
 * fragment. On each poll it lays out the list and collects the text of every like-count view in
 * the tree, until the written count shows.
 */
package com.lanvilin.task_manager.offer

import com.lanvilin.task_manager.AppProcess
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 66: the offers screen shows the selected offer's like count kept in Firestore's billing_product_rates. */
@RunWith(RobolectricTestRunner::class)
class OffersScreenTest {

    @After
    fun stop() { stopKoin() }

    /**
     * Walks the view tree depth first and returns the text of each view with the like-count id, in
     * tree order; a view that is not a group and lacks that id adds nothing.
     */
    private fun likeCounts(view: View): List<String> = when {
        view.id == R.id.tv_offer_like_count -> listOf((view as TextView).text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { likeCounts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun likeCountsComeFromFirestore() {
        FirebaseFirestore.getInstance().collection("billing_product_rates").document("market_gnss_receiver")
            .set(mapOf("id" to "market_gnss_receiver", "countLike" to 123))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the created activity before setup runs onCreate, so its views
        // inflate with the app theme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()

        // commitNow attaches the fragment synchronously, so the list view exists for the lookup
        // below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OffersFragment()).commitNow()

        val list = activity.findViewById<RecyclerView>(R.id.rv_offer_list)
        // Layout is redone on each poll because rows bound before the count loads would still show
        // the old text.
        assertTrue(AppProcess.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            "123" in likeCounts(list)
        })
    }
}
