/*
 * Sets the root font size from the page width, so rem sizes keep their proportion on every
 * screen: 16px at a width of 375, scaled linearly, kept between 12px and 24px.
 */
(function () {
    function adapt() {
        var width = document.documentElement.clientWidth || window.innerWidth || 375;
        var size = Math.max(12, Math.min(24, width / 375 * 16));
        document.documentElement.style.fontSize = size + 'px';
    }
    adapt();
    window.addEventListener('resize', adapt);
})();
