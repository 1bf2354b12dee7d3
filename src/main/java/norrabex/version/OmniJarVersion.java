/*
 * Prints the version and commit-hash lines to standard output without a trailing newline.
 */
package norrabex.version;

public final class OmniJarVersion {
  public static void main(String[] args) {
    System.out.print(OmniReplicatorVersion.getVersionInfo());
  }
}
