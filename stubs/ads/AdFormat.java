// Stand-in for the ad service's SDK, which can't be had here: the format that StartCalculator asks for.
package ads;

public enum AdFormat {
    DEFAULT
}
