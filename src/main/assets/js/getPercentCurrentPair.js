var otPair = document.querySelector('[data-pair="' + para + '"]');
if (otPair) { android.setPercent(parseInt(otPair.getAttribute('data-percent'), 10)); }
