package aero.panasonic.inflight.services.servicediscovery;

final class ServiceDiscoveryCore$1$1 implements Runnable {

    private boolean available;
    private ServiceDiscoveryCore$1 owner;

    ServiceDiscoveryCore$1$1(ServiceDiscoveryCore$1 outer, boolean available) {
        super();
        owner = outer;
        this.available = available;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.isServerAvailable(available);
        }
    }

}
