document.querySelectorAll('header, footer, .chart').forEach(function (el) { el.style.display = 'none'; });
