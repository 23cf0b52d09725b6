package aero.panasonic.inflight.services.data.iicore;

/**
 * Defines a generic data source for all data packages that are relying on the IICore service and to which it is possible
 * to register.
 */
public interface IICoreDataSource
{
}
