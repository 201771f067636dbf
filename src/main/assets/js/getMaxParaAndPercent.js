var otBest = null;
document.querySelectorAll('[data-pair]').forEach(function (el) {
  if (!otBest || parseInt(el.getAttribute('data-percent'), 10) > parseInt(otBest.getAttribute('data-percent'), 10)) { otBest = el; }
});
if (otBest) { android.setMaxParaAndPercent(otBest.getAttribute('data-pair'), parseInt(otBest.getAttribute('data-percent'), 10)); }
