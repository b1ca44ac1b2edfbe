// Stand-in for the device's geocoding backend, as a Robolectric shadow of android.location.Geocoder
// (registered in src/test/resources/robolectric.properties). getFromLocationName(name, max) answers
// from the small gazetteer gazetteer.txt beside this class on the test class path
// (stubs/test-resources/stubs/): lines "settlement;region;country;latitude;longitude", '#' starts a
// comment. A line matches when its settlement equals the query, or the query's part before its first
// comma, ignoring case; at most max matches, in file order, as Addresses with locality, admin area,
// country name, latitude and longitude. No match gives an empty list.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGazetteerGeocoder {

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        String name = locationName.split(",")[0].trim();
        List<Address> found = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ShadowGazetteerGeocoder.class.getResourceAsStream("gazetteer.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null && found.size() < maxResults) {
                String[] fields = line.split(";");
                if (line.startsWith("#") || fields.length < 5 || !fields[0].trim().equalsIgnoreCase(name)) continue;
                Address address = new Address(new Locale("ru", "RU"));
                address.setLocality(fields[0].trim());
                address.setAdminArea(fields[1].trim());
                address.setCountryName(fields[2].trim());
                address.setLatitude(Double.parseDouble(fields[3].trim()));
                address.setLongitude(Double.parseDouble(fields[4].trim()));
                found.add(address);
            }
        }
        return found;
    }
}
