/*
 * Stores one PatientCache per patient in the prescription preferences store, under the key
 * patient_cache_ followed by the patient id. getPatientCache creates and saves an empty cache when
 * none is stored, so it does not return null, and afterwards hasPatientCache reports true for that
 * id.
 */
package com.kw13.app.decorators.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenlenix.utils.PreferencesUtils2;
import com.kw13.app.model.body.PatientCache;

public class PatientLocalCacheManager {

    public static void clearAll(Context context) {
        // Only cache keys are removed from the prescription store; any other keys there stay.
        PreferencesUtils2.getPrescriptionSp(context).removeIfKeyMatch(s -> s != null && s.startsWith("patient_cache_"));
        // Empties the network cache store as well, removing every non-null key.
        PreferencesUtils2.getNetCacheSp(context).removeIfKeyMatch(s -> s != null);
    }

    public static void clearPatientCache(Context context, String patientId) {
        PreferencesUtils2.getPrescriptionSp(context).removeKey("patient_cache_" + patientId);
    }

    public static PatientCache getPatientCache(Context context, String patientId) {
        // The stored object is cast straight to PatientCache.
        PatientCache cache = (PatientCache) PreferencesUtils2.getPrescriptionSp(context).getObjectFromKey("patient_cache_" + patientId);
        if (cache == null) {
            cache = new PatientCache(patientId);
            savePatient(context, cache);
        }
        return cache;
    }

    public static boolean hasPatientCache(Context context, String patientId) {
        return PreferencesUtils2.getPrescriptionSp(context).containsKey("patient_cache_" + patientId);
    }

    public static void savePatient(Context context, @NonNull PatientCache patientCache) {
        // The key comes from the cache's own patient id, so saving replaces any earlier entry for
        // that patient.
        PreferencesUtils2.getPrescriptionSp(context).putObjectToLocal("patient_cache_" + patientCache.getPatientId(), patientCache);
    }

}
