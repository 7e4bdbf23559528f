package aboutmeactions;

import com.google.gson.reflect.TypeToken;
import com.zalvavo.bellahealth.model.local.UpdatedVaccineData;

import java.util.ArrayList;

/** The Gson type of the stored vaccine records. */
public final class VaccineListTypeToken extends TypeToken<ArrayList<UpdatedVaccineData>> {
}
