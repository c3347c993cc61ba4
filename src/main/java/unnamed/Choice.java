/*
 * YES and NO are the only instances; compare them by identity.
 */
package unnamed;

public final class Choice {
   public static final Choice YES = new Choice();
   public static final Choice NO = new Choice();

   private Choice() {
   }
}
