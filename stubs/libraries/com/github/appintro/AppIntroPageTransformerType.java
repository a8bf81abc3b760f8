// Stand-in for AppIntro (com.github.appintro), which no reachable registry serves:
// only the members this app calls.
package com.github.appintro;

/** A page-change animation choice; the stand-in shows slides without animation, so none of these is applied. */
public abstract class AppIntroPageTransformerType {

    private AppIntroPageTransformerType() {
    }

    public static final class Fade extends AppIntroPageTransformerType {

        public static final Fade INSTANCE = new Fade();

        private Fade() {
        }
    }

    public static final class Parallax extends AppIntroPageTransformerType {

        public Parallax(double titleParallaxFactor, double imageParallaxFactor, double descriptionParallaxFactor) {
        }
    }
}
