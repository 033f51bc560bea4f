/*
 * Immutable value pairing a library name with a version string. Both are required to be non-null,
 * and equality, hashing and the text form all come from those two fields.
 */
package lib.version;

public final class LibraryVersion extends LibraryDependency
{
    public final String libraryName;
    public final String version;

    /**
     * Throws NullPointerException naming the null field, so equals and hashCode can call methods
     * on both fields without checks.
     */
    public LibraryVersion(final String libraryName, final String version)
    {
        if (libraryName == null)
        {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null)
        {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (o instanceof LibraryDependency)
        {
            final LibraryVersion other = (LibraryVersion) o;
            return this.libraryName.equals(other.libraryName) && this.version.equals(other.version);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Mixes both field hashes with the multiplier 1000003, so objects equal by name and
        // version always hash alike, matching equals.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        sb.append(this.version);
        sb.append("}");
        return sb.toString();
    }
}
