package oracle.beam.config.model.security;

/**
 * Stand-in for the host server: a user, group or application role, equal by name and type.
 */
public class Principal {
    private final String name;
    private final PrincipalType type;

    public Principal(String name, PrincipalType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public PrincipalType getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Principal && name.equals(((Principal) other).name) && type == ((Principal) other).type;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + type.hashCode();
    }

    @Override
    public String toString() {
        return type + ":" + name;
    }
}
