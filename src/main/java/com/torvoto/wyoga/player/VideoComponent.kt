/*
 * A lazily created single instance relays VideoModel events: callers push onto either public
 * subject, and subscribers receive only later items through read-only Observables.
 */
package com.torvoto.wyoga.player

import com.ixdatia.datasdk.model.VideoModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class VideoComponent {
    val publishForwardVideoSubject = PublishSubject.create<VideoModel>()
    val publishForwardPlaySubject = PublishSubject.create<VideoModel>()

    fun observeForwardPlayEvent(): Observable<VideoModel> {
        // hide() keeps subscribers from casting the stream back to the subject and emitting into
        // it.
        return publishForwardPlaySubject.hide()
    }

    fun observeForwardEvent(): Observable<VideoModel> {
        return publishForwardVideoSubject.hide()
    }

    companion object {
        /**
         * The default lazy is synchronized, so concurrent first inst() calls share one instance.
         */
        private val sInst by lazy {
            VideoComponent()
        }

        @JvmStatic
        fun inst(): VideoComponent {
            return sInst
        }
    }

}
