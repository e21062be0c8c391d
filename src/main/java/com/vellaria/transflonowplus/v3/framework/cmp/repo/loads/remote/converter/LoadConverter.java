/*
 * Parses the server's load JSON with Gson into RemoteLoad objects and turns each one into a Load.
 * Each leg is first linked to the load's stops. The summary and details are then built around the
 * same stop and leg lists, and the metadata, together with the load number, goes to
 * LoadMetaDataConverter to make the summary's Extra.
 */
package com.vellaria.transflonowplus.v3.framework.cmp.repo.loads.remote.converter;

import com.google.gson.Gson;
import com.vellaria.transflonowplus.data.model.uploads.NameValueModel;
import com.vellaria.transflonowplus.v3.domain.loads.model.leg.Leg;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Broker;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Load;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.LoadDetails;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.LoadSummary;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Stop;
import com.vellaria.transflonowplus.v3.domain.loads.model.workflow.StepWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the server's loads into {@link Load}s.
 */
public class LoadConverter {

    /**
     * Gson instances are thread-safe, so one shared instance serves every conversion.
     */
    private static final Gson GSON = new Gson();
    private final LoadMetaDataConverter metaDataConverter = new LoadMetaDataConverter();

    /**
     * A load as the server sends it.
     */
    private static class RemoteLoad {
        String id;
        String status;
        String fleetId;
        String number;
        String bolNumber;
        String carrierSpecialInstructions;
        Broker broker;
        List<Stop> stops;
        List<Leg> legs;
        List<NameValueModel> metaData;
        StepWrapper currentStep;
    }

    public List<Load> toLoads(String json) {
        List<Load> loads = new ArrayList<>();
        // Expects a JSON array; "[]" gives an empty list.
        for (RemoteLoad remote : GSON.fromJson(json, RemoteLoad[].class)) {
            loads.add(toLoad(remote));
        }
        return loads;
    }

    public Load toLoad(String json) {
        return toLoad(GSON.fromJson(json, RemoteLoad.class));
    }

    private Load toLoad(RemoteLoad remote) {
        // Must run before the summary is built, because Gson leaves each leg's transient from and
        // to stops null.
        for (Leg leg : remote.legs) {
            leg.linkStops(remote.stops);
        }
        LoadSummary summary = new LoadSummary(remote.fleetId, remote.number, remote.bolNumber, remote.broker,
                metaDataConverter.toExtra(remote.metaData != null ? remote.metaData : new ArrayList<>(), remote.number), remote.stops, remote.legs);
        return new Load(remote.id, remote.status, summary,
                new LoadDetails(remote.legs, remote.carrierSpecialInstructions), remote.currentStep);
    }
}
