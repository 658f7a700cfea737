/**
 * Holds one short value and has no methods.
 */
final class CounterState {
   short value;
}
