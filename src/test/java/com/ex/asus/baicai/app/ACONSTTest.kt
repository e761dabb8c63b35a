/*
 * Exercises ACONST's stored state directly, with no screen involved: the liked flags kept per id,
 * the user saved as JSON, and the read history of ProductBean entries.
 */
package com.ex.asus.baicai.app

import com.ex.asus.baicai.bean.ProductBean
import com.ex.asus.baicai.bean.User
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ACONSTTest {

    @Test
    fun aLikedFlagIsSetAndCleared() {
        assertFalse(ACONST.judgeNewsIsLiked("7"))
        ACONST.addLikeNews("7")
        assertTrue(ACONST.judgeNewsIsLiked("7"))
        // Another id stays unliked, so the flag is kept per id rather than globally.
        assertFalse(ACONST.judgeNewsIsLiked("8"))
        ACONST.removeLikeNews("7")
        assertFalse(ACONST.judgeNewsIsLiked("7"))
    }

    @Test
    fun aSavedUserIsReadBackAndABadOneIsNull() {
        ACONST.saveUser(Gson().toJson(User("42", "王")))
        assertEquals("42", ACONST.getUser()!!.memberID)
        // Malformed JSON replaces the good user, and getUser then gives null instead of throwing.
        ACONST.saveUser("{not json")
        assertNull(ACONST.getUser())
    }

    @Test
    fun theReadHistoryKeepsOneEntryPerProductNewestFirst() {
        // The second save of "1" does not move it forward: a repeated id keeps its first place.
        // That gives 3, 2, 1 rather than 3, 1, 2.
        for (id in listOf("1", "2", "1", "3")) ACONST.saveRead(ProductBean(id))
        assertEquals(listOf("3", "2", "1"), ACONST.getReadHistory().map { it.productID })
    }
}
