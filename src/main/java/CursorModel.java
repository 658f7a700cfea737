/**
 * Empty class: it declares no fields and no methods.
 */
final class CursorModel {
}
