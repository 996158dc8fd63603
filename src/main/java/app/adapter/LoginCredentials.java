/*
 * Holds a user name and password for login, and a defaults constructor lets the no-argument form
 * fill every field with an empty string.
 */
package app.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginCredentials {
   private String userName;
   private String password;

   public final String getUserName() {
      return this.userName;
   }

   public final String getPassword() {
      return this.password;
   }

   /**
    * All three arguments are checked for null before the name and password are stored.
    */
   public LoginCredentials(String userid, String userName, String password) {
      Intrinsics.checkNotNullParameter(userid, "userid");
      Intrinsics.checkNotNullParameter(userName, "userName");
      Intrinsics.checkNotNullParameter(password, "password");
      this.userName = userName;
      this.password = password;
   }

   // Each set bit of the mask replaces the matching argument with an empty string
   public LoginCredentials(String userid, String userName, String password, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? "" : userid, (defaultsMask & 2) != 0 ? "" : userName, (defaultsMask & 4) != 0 ? "" : password);
   }

   /**
    * Mask 7 sets bits 1, 2 and 4, so every argument becomes "" and the null placeholders never
    * reach the null checks.
    */
   public LoginCredentials() {
      this((String)null, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
   }
}
