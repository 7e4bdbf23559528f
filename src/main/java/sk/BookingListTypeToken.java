package sk;

import com.google.gson.reflect.TypeToken;
import com.zalvavo.bellahealth.model.remote.timekit.BookingSuccessResponse;

import java.util.ArrayList;

/** The type of the stored booking list, for Gson. */
public final class BookingListTypeToken extends TypeToken<ArrayList<BookingSuccessResponse>> {
}
