/*
 * JAXB consults this registry to build the oma-pres binding classes. Each create method returns a
 * new, empty instance with no value or attributes set, so callers fill in every property
 * themselves. The network entry is built through the nested Network class of NetworkAvailability,
 * not through a top-level type.
 */
package oma.xml.prs.pidf.oma_pres;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Willingness createWillingness() {
        return new Willingness();
    }

    public RegistrationState createRegistrationState() {
        return new RegistrationState();
    }

    public NetworkAvailability.Network createNetworkAvailabilityNetwork() {
        return new NetworkAvailability.Network();
    }

    public BarringState createBarringState() {
        return new BarringState();
    }

    public OverridingWillingness createOverridingWillingness() {
        return new OverridingWillingness();
    }

    public EmptyType createEmptyType() {
        return new EmptyType();
    }

    public ServiceDescription createServiceDescription() {
        return new ServiceDescription();
    }

    public NetworkAvailability createNetworkAvailability() {
        return new NetworkAvailability();
    }

    public SessionParticipation createSessionParticipation() {
        return new SessionParticipation();
    }

}
