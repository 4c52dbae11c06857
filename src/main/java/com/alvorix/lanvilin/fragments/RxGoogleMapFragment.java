/*
 * A map fragment that republishes its own lifecycle callbacks as FragmentEvent values on a
 * BehaviorSubject. The RxLifecycle helpers turn that subject into transformers that end a stream
 * at a chosen event or at the matching one. getMapAsync picks its map source on each call: the
 * Play services map when it is available, else a single StandInGoogleMap instance that is built on
 * first need and kept in a field. The lifecycle overrides are @CallSuper, so a subclass that
 * overrides one must call through, or that event is never published.
 */
package com.alvorix.lanvilin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvorix.lanvilin.standin.StandInGoogleMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * SupportMapFragment with Rx lifecycle binding (as RxFragment): streams composed with
 * bindToLifecycle end at the matching lifecycle event. Without Play services (no map renderer on
 * the device) the map callbacks get the stand-in map instead.
 */
public class RxGoogleMapFragment extends SupportMapFragment implements LifecycleProvider<FragmentEvent> {

    /**
     * BehaviorSubject keeps the latest event, so a stream bound late still learns the current
     * lifecycle state at once.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Created on its first use and reused after that; it is only touched inside runnables posted
     * to the main looper.
     */
    private GoogleMap standInMap;

    @Override
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        // hide() hands out a read-only view, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The end event is derived from the latest event. For example, a stream bound after RESUME
        // ends at PAUSE, and one bound after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        Context context = getContext();
        // A null context, when the fragment is not attached, also takes the path below. So does
        // any result other than SUCCESS, such as a Play services update being required.
        if (context != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            super.getMapAsync(callback);
            return;
        }
        // As the real map, the callback runs later on the main thread, and always with one map.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (standInMap == null) {
                standInMap = StandInGoogleMap.create();
            }
            callback.onMapReady(standInMap);
        });
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onPause() {
        // Teardown events are sent before the super call, so bound streams are disposed while the
        // fragment is still in its prior state. The setup events above are sent after super, so
        // streams only start once that step has finished.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
