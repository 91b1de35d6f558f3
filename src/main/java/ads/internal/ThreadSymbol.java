/*
 * A marker object that carries only a name for printing. equals is not overridden, so two markers
 * with the same name are still different objects.
 */
package ads.internal;

/**
 * A named marker object, compared by identity (coroutines' own Symbol is internal to that module).
 */
public final class ThreadSymbol {
   public final String symbol;

   public ThreadSymbol(String symbol) {
      this.symbol = symbol;
   }

   @Override
   public String toString() {
      return "<" + this.symbol + ">";
   }
}
