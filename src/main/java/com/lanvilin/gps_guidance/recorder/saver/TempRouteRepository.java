/*
 * Saves a route and its route-map entries through two TempRepository instances: the inherited one
 * handles the route, and an inner one handles RouteMapEntity rows. A temp or final save stores the
 * route first, then writes the route's id and uri onto each route-map entry and stores the
 * entries. Removal runs the other way: entries first, then the route. Helpers select parts of the
 * route map for partial saves, updates or deletes: entries whose id is -1, entries with status
 * 102, or entries of one pass type. Bulk operations on lists of routes throw
 * UnsupportedOperationException.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Temporary repository implementation that implements route persistence via
 * {@link TempRepository} contract
 */
@Deprecated
class TempRouteRepository extends TempRepository<RouteEntity> {

    /**
     * Second repository built from the same Context in the constructor; every route-map write and
     * delete goes through it.
     */
    private final TempRouteMapRepository tempRouteMapRepository;

    TempRouteRepository(@NonNull Context context) {
        super(context);
        tempRouteMapRepository = new TempRouteMapRepository(context);
    }

    @NonNull
    private Single<List<RouteMapEntity>> getRouteMapBoundTo(@NonNull RouteEntity route) {
        // The read-only view stops changes to the list itself, not to its entries; the map step
        // below changes the entries in place, so the caller's RouteEntity sees the new route id
        // and uri.
        List<RouteMapEntity> routeMap = Collections.unmodifiableList(route.getRouteMap());
        return Observable.fromIterable(routeMap)
                .map(routeMapEntity -> {
                    // This lambda runs only when the chain is subscribed, which in saveTemp and
                    // saveFinal is after the route itself has been saved, so it uses whatever id
                    // the route holds at that moment.
                    routeMapEntity.setRouteId(route.getFoId());
                    routeMapEntity.setRouteUri(route.getUri());
                    return routeMapEntity;
                })
                .toList();
    }

    @NonNull
    private Single<List<RouteMapEntity>> getAdditionalRouteMapBoundTo(@NonNull RouteEntity route) {
        List<RouteMapEntity> routeMap = Collections.unmodifiableList(route.getRouteMap());
        return Observable.fromIterable(routeMap)
                // route map entries not yet stored have no id
                .filter(entry -> entry.getFoId() == -1)
                .map(entry -> {
                    entry.setRouteId(route.getFoId());
                    return entry;
                })
                .toList();
    }

    @NonNull
    private List<RouteMapEntity> getModifiedTemporaryMapBoundTo(@NonNull RouteEntity route) {
        // A plain list is built here instead of a Single, so updateModifiedTemporaryRouteMap can
        // mark these same objects after they are saved.
        List<RouteMapEntity> result = new ArrayList<>();
        for (RouteMapEntity routeMapEntity : route.getRouteMap()) {
            if (routeMapEntity.getStatus()
                    == 102
                ) {
                result.add(routeMapEntity);
            }
        }
        return result;
    }

    @NonNull
    private Single<List<RouteMapEntity>> getAdditionalTypedRouteMapBoundTo(
            @NonNull RouteEntity route,
            int passType
    ) {
        List<RouteMapEntity> routeMap = Collections.unmodifiableList(route.getRouteMap());
        return Observable.fromIterable(routeMap)
                .filter(entry -> entry.getPassType() == passType)
                .map(entry -> {
                    entry.setRouteId(route.getFoId());
                    return entry;
                })
                .toList();
    }

    @Override
    Completable saveTemp(@NonNull RouteEntity entity) {
        // The route is stored before its entries, and the entries are stored only if the route
        // save completes.
        return super.saveTemp(entity)
                .andThen(getRouteMapBoundTo(entity)
                        .flatMapCompletable(tempRouteMapRepository::saveTempAll));
    }

    Completable saveAdditionalTempRouteMap(@NonNull RouteEntity entity) {
        return getAdditionalRouteMapBoundTo(entity)
                .flatMapCompletable(tempRouteMapRepository::saveTempAll);
    }

    Completable updateModifiedTemporaryRouteMap(@NonNull RouteEntity entity) {
        List<RouteMapEntity> routeMapEntityList = getModifiedTemporaryMapBoundTo(entity);
        // The list is picked when this method is called, not at subscription. After a successful
        // save its entries move from status 102 to 101. On error they keep 102 and are selected
        // again on the next call.
        return tempRouteMapRepository.saveTempAll(routeMapEntityList)
                .doOnComplete(() -> {
                    for (RouteMapEntity routeMapEntity : routeMapEntityList) {
                        routeMapEntity.setStatus(101);
                    }
                });
    }

    Completable clearAdditionalTempRouteMap(@NonNull RouteEntity entity, int passType) {
        // Deletes only the route-map entries of the given pass type; the route row and the other
        // entries stay.
        return getAdditionalTypedRouteMapBoundTo(entity, passType)
                .flatMapCompletable(tempRouteMapRepository::removeAll);
    }

    @Override
    Completable saveFinal(@NonNull RouteEntity entity) {
        return super.saveFinal(entity)
                .andThen(getRouteMapBoundTo(entity)
                        .flatMapCompletable(tempRouteMapRepository::saveFinalAll));
    }

    @Override
    Completable remove(@NonNull RouteEntity entity) {
        List<RouteMapEntity> temporary = Collections.unmodifiableList(entity.getRouteMap());
        // Entries are removed before the route, and the route is removed only if that step
        // completes.
        return tempRouteMapRepository.removeAll(temporary)
                .andThen(super.remove(entity));
    }

    @Override
    Completable saveTempAll(@NonNull List<RouteEntity> entities) {
        // Batch operations on routes are not supported; each route must go through the
        // single-entity methods.
        throw new UnsupportedOperationException();
    }

    @Override
    Completable saveFinalAll(@NonNull List<RouteEntity> entities) {
        throw new UnsupportedOperationException();
    }

    @Override
    Completable removeAll(@NonNull List<RouteEntity> entities) {
        throw new UnsupportedOperationException();
    }

    /**
     * Temporary repository implementation that implements route map persistence via
     * {@link TempRepository} contract
     */
    @Deprecated
    private class TempRouteMapRepository extends TempRepository<RouteMapEntity> {

        TempRouteMapRepository(@NonNull Context context) {
            super(context);
        }
    }
}
