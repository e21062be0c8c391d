package com.vellaria.transflonowplus.v3.domain.loads;

import com.google.gson.Gson;
import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.processor.net.TransFloApi;
import com.vellaria.transflonowplus.v3.domain.common.model.KeyValue;
import com.vellaria.transflonowplus.v3.domain.loads.model.LoadStepHolder;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Load;
import com.vellaria.transflonowplus.v3.domain.loads.model.workflow.StepWrapper;
import com.vellaria.transflonowplus.v3.domain.loads.model.workflow.WorkflowConfig;
import com.vellaria.transflonowplus.v3.framework.cmp.repo.loads.remote.converter.LoadConverter;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The driver's loads from the server, kept in a cache by load id. Each call does its server work
 * when subscribed.
 */
@Singleton
public class LoadsDomain {

    private static final Gson GSON = new Gson();
    private final LoadConverter converter = new LoadConverter();
    private final Map<String, Load> cache = new LinkedHashMap<>();

    @Inject
    public LoadsDomain() {
    }

    /**
     * Fetches the loads; they replace the cache.
     */
    public Observable<List<Load>> getLoads() {
        return Observable.fromCallable(this::fetch);
    }

    /**
     * The cached load; the loads are fetched first when it is not cached.
     */
    public Observable<Load> findCachedLoad(String id) {
        return Observable.fromCallable(() -> {
            synchronized (cache) {
                if (!cache.containsKey(id)) {
                    fetch();
                }
                return cache.get(id);
            }
        });
    }

    /**
     * The load as the server has it now, with its current step.
     */
    public Observable<KeyValue<String, LoadStepHolder>> getLoadHolder(String loadId) {
        return Observable.fromCallable(() -> {
            synchronized (cache) {
                fetch();
                Load load = cache.get(loadId);
                return new KeyValue<>(loadId, new LoadStepHolder(load, load.getCurrentStep()));
            }
        });
    }

    /**
     * Posts the completed step; the load the server answers replaces the cached one.
     */
    public Observable<Boolean> completeStep(StepWrapper step) {
        return Observable.fromCallable(() -> {
            Load load = converter.toLoad(TransFloApi.completeStep(TransFloApp.instance,
                    step.getLoadId(), step.getId(), GSON.toJson(step)));
            synchronized (cache) {
                cache.put(load.getId(), load);
            }
            return true;
        });
    }

    public WorkflowConfig getWorkflowConfig(String fleetId) {
        RecipientHelper fleet = Chest.getUserHelper(TransFloApp.instance).getRecipient(fleetId);
        return new WorkflowConfig(Boolean.parseBoolean(fleet.getSetting("ShowMessagesButton")),
                Boolean.parseBoolean(fleet.getSetting("ShowScanButton")));
    }

    private List<Load> fetch() throws Exception {
        List<Load> loads = converter.toLoads(TransFloApi.getLoads(TransFloApp.instance));
        synchronized (cache) {
            cache.clear();
            for (Load load : loads) {
                cache.put(load.getId(), load);
            }
        }
        return new ArrayList<>(loads);
    }
}
