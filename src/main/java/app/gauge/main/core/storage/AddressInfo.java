/*
 * AddressUtils.getAddress fills it with either an address line or "lat, lng" text.
 */
package app.gauge.main.core.storage;

/** The readable address of a location. */
public class AddressInfo {
    public String address;
}
