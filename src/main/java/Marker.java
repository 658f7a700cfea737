final class Marker {
}
